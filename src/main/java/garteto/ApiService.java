package garteto;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls. The request body is the app's AppRequest as JSON.
 */
public interface ApiService {

    /** The ad_unit settings (ConfigResponse.getAdUnit). */
    @POST("app_config")
    Single<ConfigResponse> getAppConfig(@Body AppRequest request);

    /** The developer's more_info row (ConfigResponse.getMoreInfo). */
    @POST("more_info")
    Single<ConfigResponse> getMoreInfo(@Body AppRequest request);

    /** The developer's other apps (ConfigResponse.getMoreApps). */
    @POST("more_apps")
    Single<ConfigResponse> getMoreApps(@Body AppRequest request);

    /** Where to download the content database and which version it is. */
    @POST("database")
    Single<DownloadResponse> getDatabaseInfo(@Body AppRequest request);
}
