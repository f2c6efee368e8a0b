/*
 * Builds one Retrofit client for BuildConfig.SERVER_URL on the first call and returns that same
 * client after that.
 */
package jn.app.browser.Denmarkbrowser.Ads.rest;

import jn.app.browser.Denmarkbrowser.BuildConfig;

import retrofit2.Retrofit;

public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BuildConfig.SERVER_URL).build();
        }
        return retrofit;
    }
}
