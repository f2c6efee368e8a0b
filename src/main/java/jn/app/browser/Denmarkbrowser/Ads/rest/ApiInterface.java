/*
 * Declares the home_ads GET request, which sends package_name as a query and returns the raw body.
 */
package jn.app.browser.Denmarkbrowser.Ads.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("home_ads")
    Call<ResponseBody> getHomeAdsData(@Query("package_name") String packageName);
}
