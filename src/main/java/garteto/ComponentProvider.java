/*
 * Holds one Retrofit client set up with the backend base URL, Gson JSON conversion and RxJava2
 * call adaptation, and creates ApiService from it. getInstance builds this lazily from
 * MyApplication.instance on first use and returns the same object afterwards.
 */
package garteto;

import android.content.Context;

import androidx.annotation.MyApplication;

import da.law.dsa.R;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client once, for the backend named by the base_url string resource.
 */
public class ComponentProvider {

    public static ComponentProvider instance;
    public final Retrofit retrofit;

    public ComponentProvider(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ComponentProvider getInstance() {
        // MyApplication.instance must already be set when this first runs, because the constructor
        // reads the base URL through it.
        if (instance == null) {
            instance = new ComponentProvider(MyApplication.instance);
        }
        return instance;
    }

    public ApiService getApiService() {
        // Each call asks Retrofit for an ApiService implementation built on the shared client.
        return retrofit.create(ApiService.class);
    }
}
