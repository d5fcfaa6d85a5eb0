/*
 * Starts the Spring Boot application from main, and through SpringBootServletInitializer lets a
 * servlet container start it too; the scan covers every com.welrozo package.
 */
package com.welrozo.app.config.env;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.support.SpringBootServletInitializer;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan(basePackages= {"com.welrozo"})
public class webApplication extends SpringBootServletInitializer{

    
	public static void main(String[] args) {
		SpringApplication.run(webApplication.class, args);
	}
}
