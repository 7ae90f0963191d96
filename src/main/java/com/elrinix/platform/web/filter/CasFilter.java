/*
 * Acts as a CAS client gate in front of the platform. Each request goes through a fixed order.
 * Excluded static paths pass straight through. Until platform initialization is complete, requests
 * are redirected to /oa/init, and requests for an application whose license has expired are
 * redirected to /oa/init/unregistered. Requests that already carry a session assertion, a ticket
 * or a gateway mark pass on. All other requests are redirected to the CAS login URL. Settings come
 * from filter init parameters, while the URL-to-application map comes from the servlet context
 * attribute APP_URL_ID_MAPPING.
 */
package com.elrinix.platform.web.filter;

import com.elrinix.console.remote.LicenseValidate;
import com.elrinix.platform.common.constants.AppIdConstants;
import com.elrinix.platform.utilities.EjbInvoke;
import com.elrinix.platform.utilities.PlatformUtil;
import com.elrinix.platform.utilities.StringUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.authentication.DefaultGatewayResolverImpl;
import org.jasig.cas.client.authentication.GatewayResolver;
import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;
import org.springframework.web.util.CookieGenerator;

/**
 * CasFilter extends AbstractCasFilter
 * 
 */
public class CasFilter extends AbstractCasFilter {
	// need to find login url.
	private String casServerLoginUrl;

	// optional params
	private boolean renew = false;

	/**
	 * When true, the login redirect asks CAS for a gateway attempt, and gatewayStorage records it
	 * so that the request coming back without a ticket passes through.
	 */
	private boolean gateway = false;

	private GatewayResolver gatewayStorage = new DefaultGatewayResolverImpl();

	/**
	 * Starts true and is replaced once in init(); doFilter redirects to the init page for as long
	 * as it is false.
	 */
	private boolean initComplete = true;

	private static final String CAS_COOKIE_NAME = "CASTGC";

	private static final String EXCLUDE_PATH_NAME = "excludePath";

	/**
	 * Maps URL prefixes to application ids. It is replaced in initInternal by the servlet-context
	 * attribute and read by getAppIdByUri.
	 */
	private Map<String, Long> appUrlIdMapping = new HashMap<String, Long>();

	private static boolean needRegister = false;

	private static String excludePath = null;

	@Override
	protected void initInternal(final FilterConfig filterConfig) throws ServletException {
		// The CAS parameters are read only when init configuration is not ignored, but the URL map
		// and excludePath below are loaded either way.
		if (!isIgnoreInitConfiguration()) {
			super.initInternal(filterConfig);

			setCasServerLoginUrl(getPropertyFromInitParams(filterConfig, "casServerLoginUrl", null));
			setRenew(parseBoolean(getPropertyFromInitParams(filterConfig, "renew", "false")));
			setGateway(parseBoolean(getPropertyFromInitParams(filterConfig, "gateway", "false")));

			final String gatewayStorageClass = getPropertyFromInitParams(filterConfig, "gatewayStorageClass", null);

			if (gatewayStorageClass != null) {
				try {
					// The named class needs a public no-arg constructor and must implement
					// GatewayResolver; any failure aborts filter init as a ServletException.
					this.gatewayStorage = (GatewayResolver) Class.forName(gatewayStorageClass).newInstance();
				} catch (final Exception e) {
					throw new ServletException(e);
				}
			}
		}

		this.appUrlIdMapping = (Map<String, Long>) filterConfig.getServletContext()
				.getAttribute("APP_URL_ID_MAPPING");

		// Semicolon-separated patterns that are added to the default exclusions.
		this.excludePath = filterConfig.getInitParameter(EXCLUDE_PATH_NAME);
	}

	@Override
	public void init() {
		super.init();
		CommonUtils.assertNotNull(this.casServerLoginUrl, "casServerLoginUrl cannot be null.");
		// Initialization state is fetched only here, at filter start.
		initComplete = EjbInvoke.getCommonFacade().initComplete();
	}

	// 判断访问url是否为需要过滤的url
	private boolean isMatchExcludeUrl(String strUrl) {
		// A fresh list is returned on each call, so the addAll below does not pile up across
		// requests.
		List<String> excludeStrs = Config.defaultExcludePath();
		if (!StringUtils.isEmpty(excludePath)) {
			String[] excludeStrsExt = excludePath.split(";");
			if (null != excludeStrsExt) {
				excludeStrs.addAll(Arrays.asList(excludeStrsExt));
			}
		}
		for (String str : excludeStrs) {
			// Each "*" becomes "(.*)" and "(.*)" is prefixed, and matches() needs the whole path
			// to fit; for example "*.js" becomes "(.*)(.*).js", which matches "/oa/app/main.js".
			if (strUrl.matches("(.*)" + str.replace("*", "(.*)"))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse,
			final FilterChain filterChain) throws IOException, ServletException {

		final HttpServletRequest request = (HttpServletRequest) servletRequest;
		final HttpServletResponse response = (HttpServletResponse) servletResponse;
		final HttpSession session = request.getSession(false);
		final Assertion assertion = session != null
				? (Assertion) session.getAttribute(AbstractCasFilter.CONST_CAS_ASSERTION) : null;
		String requestUrl = PlatformUtil.getRequestPath(request);

		// exclude path setting.
		if (isMatchExcludeUrl(requestUrl)) {
			filterChain.doFilter(request, response);
			return;
		}
		// init check
		if (!this.initComplete) {
			// initserver
			response.sendRedirect("/oa/init");
			return;
		}

		// The license check runs before the assertion check, so even authenticated users are sent
		// away once their application has expired.
		needRegister = isBeDue(requestUrl);
		if (needRegister) {
			response.sendRedirect("/oa/init/unregistered");
			return;
		}
		if (assertion != null) {
			filterChain.doFilter(request, response);
			return;
		}
		final String serviceUrl = constructServiceUrl(request, response);
		final String ticket = CommonUtils.safeGetParameter(request, getArtifactParameterName());
		final boolean wasGatewayed = this.gatewayStorage.hasGatewayedAlready(request, serviceUrl);

		// A TGT request parameter is stored as the CASTGC cookie on path /sso/; max age -1 makes
		// it a browser-session cookie.
		String tgtTemp = CommonUtils.safeGetParameter(request, "TGT");
		if (CommonUtils.isNotBlank(tgtTemp)) {
			CookieGenerator cookieGenerator = new CookieGenerator();
			cookieGenerator.setCookieMaxAge(-1);
			cookieGenerator.setCookieName(CAS_COOKIE_NAME);
			cookieGenerator.setCookiePath("/sso/");
			cookieGenerator.addCookie(response, tgtTemp);
		}

		// A ticket, or a prior gateway attempt, lets the request continue without another
		// redirect, which avoids looping back to CAS after a gateway return that carried no
		// ticket.
		if (CommonUtils.isNotBlank(ticket) || wasGatewayed) {
			filterChain.doFilter(request, response);
			return;
		}

		final String modifiedServiceUrl;

		if (this.gateway) {
			modifiedServiceUrl = this.gatewayStorage.storeGatewayInformation(request, serviceUrl);
		} else {
			modifiedServiceUrl = serviceUrl;
		}

		// Builds the CAS login URL with the service URL under the service parameter name, adding
		// renew and gateway when they are set.
		final String urlToRedirectTo = CommonUtils.constructRedirectUrl(this.casServerLoginUrl, getServiceParameterName(),
				modifiedServiceUrl, this.renew, this.gateway);
		response.sendRedirect(urlToRedirectTo);
	}

	/**
	 * 判断对应的应用是否已经过期
	 * 
	 * @param requestUrl
	 * @return
	 */
	private boolean isBeDue(String requestUrl) {
		// An empty path is treated as expired, so it leads to the unregistered page.
		if (StringUtils.isEmpty(requestUrl)) {
			return true;
		}
		return LicenseValidate.isAppBeDue(getAppIdByUri(requestUrl));
	}

	private Long getAppIdByUri(String requestUrl) {
		// Returns the id of the first key that prefixes the path, in HashMap iteration order; for
		// example, a key "/oa/mail" matches "/oa/mail/inbox". With no match, the platform id is
		// used.
		Iterator<Entry<String, Long>> iter = appUrlIdMapping.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Long> entry = iter.next();
			String key = entry.getKey();
			if (requestUrl.startsWith(key)) {
				return entry.getValue();
			}
		}
		return AppIdConstants.PLATFORM;
	}

	public final void setRenew(final boolean renew) {
		this.renew = renew;
	}

	public final void setGateway(final boolean gateway) {
		this.gateway = gateway;
	}

	public final void setCasServerLoginUrl(final String casServerLoginUrl) {
		this.casServerLoginUrl = casServerLoginUrl;
	}

	public final void setGatewayStorage(final GatewayResolver gatewayStorage) {
		this.gatewayStorage = gatewayStorage;
	}

}
