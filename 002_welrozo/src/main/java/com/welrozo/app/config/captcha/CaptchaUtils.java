package com.welrozo.app.config.captcha;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import nl.captcha.Captcha;

public class CaptchaUtils {
	/**
	 * The captcha image as Base64 PNG text, for a data URI.
	 */
	public static String encodeBase64(Captcha captcha) {
		try {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			ImageIO.write(captcha.getImage(), "png", image);
			return Base64.getEncoder().encodeToString(image.toByteArray());
		} catch (IOException ex) {
			return "";
		}
	}
}
