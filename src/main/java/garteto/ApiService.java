package garteto;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls. Several screens call the same endpoint under their own name; such methods
 * share one path. The request body is the app's HelperSettings as JSON.
 */
public interface ApiService {

    /** The ad_unit settings (ConfigResponse.getAdUnit). */
    @POST("app_config")
    Single<ConfigResponse> fetchAppConfig(@Body HelperSettings settings);

    @POST("app_config")
    Single<ConfigResponse> fetchConfig(@Body HelperSettings settings);

    @POST("app_config")
    Single<ConfigResponse> getAppConfig(@Body HelperSettings settings);

    /** The developer's more_info row (ConfigResponse.getMoreInfo). */
    @POST("more_info")
    Single<ConfigResponse> fetchDeveloper(@Body HelperSettings settings);

    @POST("more_info")
    Single<ConfigResponse> fetchAdmobConfig(@Body HelperSettings settings);

    @POST("more_info")
    Single<ConfigResponse> getAds(@Body HelperSettings settings);

    /** The developer's other apps (ConfigResponse.getMoreApps). */
    @POST("more_apps")
    Single<ConfigResponse> fetchFbConfig(@Body HelperSettings settings);

    @POST("more_apps")
    Single<ConfigResponse> getItems(@Body HelperSettings settings);

    /** Where to download the content database and which version it is. */
    @POST("database")
    Single<DownloadResponse> fetchVersion(@Body HelperSettings settings);

    @POST("database")
    Single<DownloadResponse> fetchDbConfig(@Body HelperSettings settings);

    @POST("database")
    Single<DownloadResponse> getDatabaseInfo(@Body HelperSettings settings);
}
