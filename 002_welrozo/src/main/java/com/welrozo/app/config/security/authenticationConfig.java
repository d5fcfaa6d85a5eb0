/*
 * Sets up Spring Security. The custom authenticationProvider checks credentials, and the captcha
 * filter runs ahead of the username and password filter. Listed path prefixes are open to everyone
 * and all other requests need login, with form login, logout, cookie-based CSRF and a limit on
 * sessions per user. The @Bean methods at the end create the provider, handlers, CSRF matcher and
 * session registry that are injected into the fields above.
 */
package com.welrozo.app.config.security;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.session.SessionRegistryImpl;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class authenticationConfig extends WebSecurityConfigurerAdapter {
	private static final Logger logger = Logger.getLogger(authenticationConfig.class);
	@Autowired
	private authenticationProvider authProvider;
	
	@Autowired
	private csrfRequestMatcher requireCsrfProtectionMatcher;
	
	@Autowired
	@Qualifier("sessionRegistry")
    private SessionRegistry sessionRegistry;
	
	@Autowired
    AuthenticationFailureHandler authenticationFailureHandler;
	
    @Autowired
    private AuthenticationSuccessHandler successHandler;
	
	
	@Override
	protected void configure(final AuthenticationManagerBuilder auth) throws Exception {
		auth.authenticationProvider(authProvider);
	}

	@Override
	protected void configure(final HttpSecurity http) throws Exception {
		logger.info("Configuring application access control");
		
		// Placed before UsernamePasswordAuthenticationFilter, so a wrong captcha is rejected
		// before any credentials are checked. Its login path must match loginPage below.
		http.addFilterBefore(new CaptchaAuthenticationFilter("/site/auth/login", "/site/auth/invalidcaptcha"),
		        UsernamePasswordAuthenticationFilter.class);
		
		http.authorizeRequests()
		        .antMatchers("/site/**","/api/**","/resources/**","/images/**","/conference/**").permitAll()
		        .anyRequest().authenticated()
		        .and()
		        .formLogin().failureHandler(authenticationFailureHandler).successHandler(successHandler).loginPage("/site/auth/login").permitAll()
		        .and()
		        .logout().logoutRequestMatcher(new AntPathRequestMatcher("/site/auth/logout")).invalidateHttpSession(true)
		        .and()
			    .csrf()
			    .csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse())
			    .requireCsrfProtectionMatcher(requireCsrfProtectionMatcher);
		
		// After login, migrateSession gives the session a new ID and copies its attributes. With
		// at most 2 sessions per user, a third login expires the oldest session, whose next
		// request goes to expiredUrl. The registry tracks sessions across users.
		http
	    .sessionManagement()
	    .sessionCreationPolicy(SessionCreationPolicy.IF_REQUIRED)
	    .sessionFixation()
	    .migrateSession()
	    .maximumSessions(2)
	    .expiredUrl("/site/auth/invalidsession")
	    .sessionRegistry(sessionRegistry);
		
		// Requests that carry a session ID the server no longer knows are redirected here.
		http.sessionManagement().invalidSessionUrl("/site/auth/invalidsession");
	}

	@Bean
	public authenticationProvider authProvider() {
		return new authenticationProvider();
	}

	@Bean
	public PasswordEncoder encoder() {
		// A strength of 10 means 2^10, or 1024, BCrypt rounds per hash.
		return new BCryptPasswordEncoder(10);
	}

	@Bean(name = "authenticationFailureHandler")
	public authenticationFailure authenticationFailureHandler() {
		return new authenticationFailure();
	}
	
	@Bean(name = "successHandler")
	public authenticationSuccess successHandler() {
		return new authenticationSuccess();
	}
	
	@Bean(name = "requireCsrfProtectionMatcher")
	public csrfRequestMatcher requireCsrfProtectionMatcher() {
		return new csrfRequestMatcher();
	}
	
	@Bean
	public static SessionRegistryImpl sessionRegistry() {
	    return new SessionRegistryImpl();
	}
}
