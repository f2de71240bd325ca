package db.apps.com.gpsdistancespiral.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import db.apps.com.gpsdistancespiral.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that APIInterface is created from. The server's base URL is the base_url
 * setting, and callbacks are delivered on the main thread.
 */
public class APIClient {

    public static Retrofit getClient(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
