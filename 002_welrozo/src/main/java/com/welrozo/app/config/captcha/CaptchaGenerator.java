package com.welrozo.app.config.captcha;

import nl.captcha.Captcha;

import org.springframework.stereotype.Component;

/**
 * Makes the captcha images of the sign-in pages.
 */
@Component
public class CaptchaGenerator {
	public Captcha createCaptcha(int width, int height) {
		return new Captcha.Builder(width, height).addText().addBackground().addNoise().build();
	}
}
