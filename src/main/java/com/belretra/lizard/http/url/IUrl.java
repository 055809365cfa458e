/*
 * Contract for objects that turn themselves into a URL string for a given LizardURL.Type.
 */
package com.belretra.lizard.http.url;

public interface IUrl {
	String toStrURL(LizardURL.Type type);
}
