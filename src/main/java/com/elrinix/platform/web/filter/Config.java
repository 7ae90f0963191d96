package com.elrinix.platform.web.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Configure class for filter
 */
class Config {
	/**
	 * Default exclude path, no auth check.
	 * 
	 * @return a list , no auth path
	 */
	static List<String> defaultExcludePath() {
		// Returns a new list each call, so callers may append to it; patterns are suffixes that
		// isMatchExcludeUrl turns into regexes.
		List<String> excludeUri = new ArrayList<String>();
		excludeUri.add("*.jpg");
		excludeUri.add("*.png");
		excludeUri.add("*.gif");
		excludeUri.add("*.ico");
		excludeUri.add("*.js");
		excludeUri.add("*.css");
		excludeUri.add("*.swf");
		excludeUri.add("*.ttf");
		excludeUri.add("*.woff");
		excludeUri.add("*.svg");
		excludeUri.add("*.srv");
		return excludeUri;
	}

}
