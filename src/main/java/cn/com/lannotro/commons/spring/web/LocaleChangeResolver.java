/*
 * Spring MVC interceptor that picks a locale before each handler runs and stores it through the
 * configured LocaleResolver. It checks sources in the order listed above and stops at the first
 * usable value. Query string, cookie and header values must be one of the allowed languages;
 * session and default values are not checked. Each chosen locale is also written as a language
 * string into a session attribute when the resolver is cookie based. preHandle returns true on
 * every path, so no request is blocked.
 */
package cn.com.lannotro.commons.spring.web;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.CookieLocaleResolver;
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.util.WebUtils;

/**
 * 1. if locale has been defined in query string, change to it 
 * 2. else, if locale cookie exists, gets locale from it 
 * 3. else, if session locale exists, gets locale from it 
 * 4. else, gets locale from request head 
 * 5. else, gets locale from default 
 */
public class LocaleChangeResolver extends LocaleChangeInterceptor {

	protected final static Logger logger = LoggerFactory.getLogger(LocaleChangeResolver.class);

	/**
	 * Last fallback locale string; when blank, in_ID is used.
	 */
	private String defaultLocale;

	/**
	 * Session key for the language string; when empty, the interceptor's locale parameter name is
	 * used instead.
	 */
	private String sessionAttributeName;

	/**
	 * setLocale calls this for every request outside /resources/, so it has to be set. Its type
	 * decides whether the cookie or session step runs.
	 */
	private LocaleResolver localeResolver;

	private static final String LOCALE_UNDERSCORE_SEPARATOR = "_";
	private static final String LOCALE_DASH_SEPARATOR = "-";

	/**
	 * Only exact matches pass isValidLanguage; header matching uses just the first two letters of
	 * each entry.
	 */
	private static final String[] VALID_LANGUAGE_ARRAY = { "en_US", "in_ID" };

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws ServletException {

		// Static resource paths skip locale handling entirely.
		if (request.getRequestURI().contains("/resources/")) {
			return true;
		}

		// A valid value in the query string wins over every stored choice.
		Locale locale = getLocaleFromQueryString(request);
		if (locale != null) {
			logger.debug("get locale from query string");
			setLocale(request, response, locale);
			return true;
		}

		// The cookie step runs only for a cookie-based resolver and uses that resolver's cookie
		// name; an invalid value leaves locale null.
		if (localeResolver instanceof CookieLocaleResolver) {
			CookieLocaleResolver cookieLocaleResolver = (CookieLocaleResolver) localeResolver;

			Cookie cookie = WebUtils.getCookie(request, cookieLocaleResolver.getCookieName());
			if (cookie != null) {
				locale = getLocale(cookie.getValue());
			}
		}

		if (locale != null) {
			logger.debug("get locale from cookie");
			setLocale(request, response, locale);
			return true;
		}

		if (localeResolver instanceof SessionLocaleResolver) {
			// The session value is cast straight to Locale and is not checked against the allowed
			// list.
			locale = (Locale) WebUtils.getSessionAttribute(request, SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME);
		}

		if (locale != null) {
			logger.debug("get locale from session");
			setLocale(request, response, locale);
			return true;
		}

		locale = getLocaleFromRequestHeader(request);
		if (locale != null) {
			logger.debug("get locale from request header");
			setLocale(request, response, locale);
			return true;
		}

		// Reached only when no earlier source gave a locale.
		locale = getDefaultLocale();
		logger.debug("get locale from default");
		setLocale(request, response, locale);
		return true;
	}

	private Locale getLocaleFromQueryString(HttpServletRequest request) {
		Map<String, String> queryMap = getQueryMap(request.getQueryString());
		if (queryMap == null) {
			return null;
		} else {
			// Looks up the interceptor's parameter name; an absent or invalid value yields null.
			String language = queryMap.get(getParamName());
			return getLocale(language);
		}
	}

	/**
	 * Splits the raw query string on & and = without URL decoding. Pairs without a value are
	 * skipped, and a later duplicate key overwrites an earlier one. For example,
	 * lang=en_US&x&lang= gives {lang=en_US}. Returns null when the request has no query string.
	 */
	private Map<String, String> getQueryMap(String strQueryString) {
		if (strQueryString == null) {
			return null;
		}
		String[] queryStringArray = strQueryString.split("&");
		Map<String, String> map = new HashMap<String, String>();

		for (String queryString : queryStringArray) {
			String[] keyValue = queryString.split("=");
			// skip parameters without a value
			if (keyValue.length < 2) {
				continue;
			}
			String key = keyValue[0];
			String value = keyValue[1];

			map.put(key, value);
		}

		return map;
	}

	private Locale getLocaleFromRequestHeader(HttpServletRequest request) {
		String acceptLanguage = request.getHeader("Accept-Language");

		if (StringUtils.isBlank(acceptLanguage)) {
			logger.debug("accept language is blank");
			return null;
		}

		// Only the first two characters are used, so en-GB,fr;q=0.8 becomes en and maps to en_US;
		// weights and later languages are ignored.
		String languagePart = StringUtils.substring(acceptLanguage, 0, 2);
		String language = getLanguageByPart(languagePart);

		return getLocale(language);
	}

	private String getLanguageByPart(String languagePart) {
		if (StringUtils.isBlank(languagePart)) {
			return null;
		}

		for (String validLanguage : VALID_LANGUAGE_ARRAY) {
			// The first entry whose two-letter prefix matches wins.
			if (languagePart.equals(validLanguage.substring(0, 2))) {
				return validLanguage;
			}
		}

		return null;
	}

	/**
	 * Not checked against the allowed list; a value that fails to parse gives null.
	 */
	public Locale getDefaultLocale() {
		if (StringUtils.isBlank(defaultLocale)) {
			return toLocale("in_ID");
		} else {
			return toLocale(defaultLocale);
		}
	}

	/**
	 * Accepts only exact entries of the allowed list, so en-US or en_us returns null.
	 */
	private Locale getLocale(String language) {
		if (StringUtils.isBlank(language)) {
			return null;
		}

		if (!isValidLanguage(language)) {
			return null;
		}

		return toLocale(language);
	}

	private boolean isValidLanguage(String language) {
		for (String validLanguage : VALID_LANGUAGE_ARRAY) {
			if (language.equals(validLanguage)) {
				return true;
			}
		}

		return false;
	}

	private Locale toLocale(String language) {
		if (StringUtils.isBlank(language)) {
			return null;
		}

		try {
			// Spring splits strings like en_US into language and country; a parse error is logged
			// and becomes null.
			return org.springframework.util.StringUtils.parseLocaleString(language);
		} catch (Exception e) {
			logger.error("fail to parse locale string: {}. ", language);
			return null;
		}
	}

	private String toLanguage(Locale locale) {
		if (locale == null) {
			return null;
		}
		// Rebuilds the underscore form, e.g. en and US give en_US, while a locale without a
		// country gives en_.
		return locale.getLanguage() + LOCALE_UNDERSCORE_SEPARATOR + locale.getCountry();
	}

	public void setLocale(HttpServletRequest request, HttpServletResponse response, Locale locale) {
		// Stores through the resolver first, then mirrors the string form into the session,
		// overwriting any earlier value.
		localeResolver.setLocale(request, response, locale);

		setSessionLocale(request, toLanguage(locale), true);
	}

	public void setSessionLocale(HttpServletRequest request, String localeLanguage, boolean isForce) {
		// Other resolver types skip the session copy.
		if (!(localeResolver instanceof CookieLocaleResolver)) {
			return;
		}

		if (StringUtils.isEmpty(this.sessionAttributeName)) {
			sessionAttributeName = getParamName();
		}

		// getSession creates a session when none exists yet.
		HttpSession session = request.getSession();

		// Without isForce, an existing session value is kept.
		if (isForce || session.getAttribute(sessionAttributeName) == null) {
			session.setAttribute(sessionAttributeName, localeLanguage);
		}
	}

	public Locale getRequestLocale(HttpServletRequest request) {
		// Reads the parameter without the allowed-list check used by preHandle.
		String locale = request.getParameter(getParamName());
		if (StringUtils.isBlank(locale)) {
			return null;
		}
		return toLocale(locale);
	}

	public Locale getSessionLocale(HttpServletRequest request) {
		if (StringUtils.isBlank(sessionAttributeName)) {
			sessionAttributeName = getParamName();
		}
		// Creates a session if needed; an absent or empty attribute gives null.
		HttpSession session = request.getSession();
		String language = (String) session.getAttribute(sessionAttributeName);
		if (StringUtils.isNotEmpty(language)) {
			return toLocale(language);
		}
		return null;
	}

	public void setDefaultLocale(String defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	public void setLocaleResolver(LocaleResolver localeResolver) {
		this.localeResolver = localeResolver;
	}

	public void setSessionAttributeName(String sessionAttributeName) {
		this.sessionAttributeName = sessionAttributeName;
	}

}
