/*
 * Calls LocaleChangeResolver.preHandle on mock requests, then asks the configured Spring
 * LocaleResolver which locale it settled on. The tests trace how a locale query parameter, the
 * locale cookie, the session locale, the Accept-Language header and the configured default decide
 * the result. Requests under /resources pass through untouched.
 */
package cn.com.lannotro.commons.spring.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.CookieLocaleResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

public class LocaleChangeResolverTest {

    /**
     * Builds a GET request for /page. Its cookie uses the name CookieLocaleResolver reads by
     * default, so the interceptor and the resolver see the same cookie. A null argument leaves
     * that cookie or header out.
     */
    private static MockHttpServletRequest request(String query, String cookie, String acceptLanguage) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page");
        request.setQueryString(query);
        if (cookie != null) {
            request.setCookies(new Cookie(CookieLocaleResolver.DEFAULT_COOKIE_NAME, cookie));
        }
        if (acceptLanguage != null) {
            request.addHeader("Accept-Language", acceptLanguage);
        }
        return request;
    }

    /**
     * Requires preHandle to let the request continue, then reads the locale back from the same
     * resolver, so the result reflects what preHandle set on it.
     */
    private static Locale resolve(LocaleResolver resolver, MockHttpServletRequest request, String defaultLocale)
            throws Exception {
        LocaleChangeResolver interceptor = new LocaleChangeResolver();
        interceptor.setLocaleResolver(resolver);
        interceptor.setDefaultLocale(defaultLocale);
        assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
        return resolver.resolveLocale(request);
    }

    @Test
    public void localeComesFromQueryCookieSessionHeaderThenDefault() throws Exception {
        MockHttpServletRequest request = request("a=1&locale=en_US", "in_ID", null);
        // The en_US query value wins over the in_ID cookie and is also recorded as the "locale"
        // session attribute.
        assertEquals(Locale.US, resolve(new CookieLocaleResolver(), request, null));
        assertEquals("en_US", request.getSession().getAttribute("locale"));
        // With fr_FR in the query and an in_ID cookie, the result is in_ID rather than fr_FR.
        assertEquals(new Locale("in", "ID"), resolve(new CookieLocaleResolver(), request("locale=fr_FR", "in_ID", "en"), null));

        // With no query and no cookie, the UK locale already held in the session is kept over the
        // en-GB header.
        request = request(null, null, "en-GB");
        request.getSession().setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, Locale.UK);
        assertEquals(Locale.UK, resolve(new SessionLocaleResolver(), request, null));

        // With nothing stored, the header decides: "en-GB,en;q=0.9" resolves to Locale.US, while
        // "fr" resolves to in_ID.
        assertEquals(Locale.US, resolve(new SessionLocaleResolver(), request(null, null, "en-GB,en;q=0.9"), null));
        assertEquals(new Locale("in", "ID"), resolve(new SessionLocaleResolver(), request(null, null, "fr"), null));
        // With no query, cookie, session or header, the configured default string "en_US" is used.
        assertEquals(Locale.US, resolve(new SessionLocaleResolver(), request(null, null, null), "en_US"));
    }

    @Test
    public void resourcesAreLeftAlone() throws Exception {
        MockHttpServletRequest request = request("locale=en_US", null, null);
        // This request carries locale=en_US, yet it gets no cookie and no session, so the
        // interceptor skips it while still returning true.
        request.setRequestURI("/resources/app.css");
        MockHttpServletResponse response = new MockHttpServletResponse();
        LocaleChangeResolver interceptor = new LocaleChangeResolver();
        interceptor.setLocaleResolver(new CookieLocaleResolver());
        assertTrue(interceptor.preHandle(request, response, null));
        assertEquals(0, response.getCookies().length);
        assertEquals(null, request.getSession(false));
    }
}
