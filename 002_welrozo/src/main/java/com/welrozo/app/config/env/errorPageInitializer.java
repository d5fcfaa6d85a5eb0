/*
 * Registers Spring Boot error pages so that 404 responses are handled by /site/errors/404 and 403
 * responses by /site/errors/403.
 */
package com.welrozo.app.config.env;

import org.springframework.boot.web.servlet.ErrorPage;
import org.springframework.boot.web.servlet.ErrorPageRegistrar;
import org.springframework.boot.web.servlet.ErrorPageRegistry;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class errorPageInitializer implements ErrorPageRegistrar {
    @Override
    public void registerErrorPages(ErrorPageRegistry registry) {

        registry.addErrorPages(new ErrorPage(HttpStatus.NOT_FOUND, "/site/errors/404"));
        registry.addErrorPages(new ErrorPage(HttpStatus.FORBIDDEN, "/site/errors/403"));
    }
}
