package com.welrozo.app.config.env;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * A missing config file is ignored, so placeholders rely on their own defaults.
 */
@Configuration
@PropertySource(value = "file:///etc/coraltelecom/app.config", ignoreResourceNotFound = true)
public class configInitializer {
	/**
	 * Static because it post-processes bean definitions and must exist before other beans resolve
	 * placeholders.
	 */
	@Bean
	public static PropertySourcesPlaceholderConfigurer appConfiguration() {
		return new PropertySourcesPlaceholderConfigurer();
	}

}
