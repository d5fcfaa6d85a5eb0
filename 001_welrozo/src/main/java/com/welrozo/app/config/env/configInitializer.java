/*
 * Spring configuration that adds the external app.config file to the Environment, registers a
 * placeholder configurer, binds an appConfig bean from those properties, and sets up JSP view
 * resolution. The single property source feeds both placeholder resolution and the
 * @ConfigurationProperties binding of appConfiguration.
 */
package com.welrozo.app.config.env;

import com.welrozo.uc.appConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.web.servlet.view.AbstractUrlBasedView;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

/**
 * ignoreResourceNotFound lets startup continue when the file is absent, leaving only the other
 * property sources and the code defaults.
 */
@Configuration
@PropertySource(value = "file:///etc/coraltelecom/app.config", ignoreResourceNotFound = true)
public class configInitializer {
	/**
	 * Declared static so the configurer exists before the other beans of this class are processed,
	 * letting their placeholders resolve.
	 */
	@Bean
	public static PropertySourcesPlaceholderConfigurer propertyConfigurer() {
		return new PropertySourcesPlaceholderConfigurer();
	}

	/**
	 * The settings of the UC portal, bound from the keys of app.config named after its fields.
	 */
	@Bean
	@ConfigurationProperties
	public appConfig appConfiguration() {
		return new appConfig();
	}


	/**
	 * JSP views under /WEB-INF/views, named with or without a leading '/'.
	 */
	@Bean
	public InternalResourceViewResolver viewResolver() {
		InternalResourceViewResolver resolver = new InternalResourceViewResolver() {
			@Override
			protected AbstractUrlBasedView buildView(String viewName) throws Exception {
				// A leading slash is dropped so "/home" and "home" both become
				// /WEB-INF/views/home.jsp rather than /WEB-INF/views//home.jsp.
				return super.buildView(viewName.startsWith("/") ? viewName.substring(1) : viewName);
			}
		};
		resolver.setPrefix("/WEB-INF/views/");
		resolver.setSuffix(".jsp");
		return resolver;
	}
}
