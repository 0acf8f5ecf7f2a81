/*
 * Builds Retrofit calls for the backend's form-encoded POST endpoints. Each static wrapper builds
 * a new OkHttp client and Retrofit proxy. Where a model object is given, it is turned into JSON
 * with Gson and sent as a single form field. Replies are parsed into response models by the Gson
 * converter. The returned Call is not yet run, so the caller chooses whether to execute or enqueue
 * it.
 */
package com.eldevan.friendslocationTracker.api;

import com.eldevan.friendslocationTracker.model.BaseResponseModel;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.model.LocationModel;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RetrofitApi {

	public interface RestApi {
		@POST("createGroup")
		@FormUrlEncoded
		Call<GroupInfoModel> createGroup(@Field("group") String json);

		@POST("updateLocation")
		@FormUrlEncoded
		Call<BaseResponseModel> updateLocation(@Field("location") String json);

		@POST("getMembers")
		@FormUrlEncoded
		Call<GroupInfoModel> getMembers(@Field("group") String json);

		@POST("sendEmail")
		@FormUrlEncoded
		Call<BaseResponseModel> sendEmail(@Field("receiver") String receiver,
                                                 @Field("subject") String subject,
                                                 @Field("message") String message);

		@POST("joinGroup")
		@FormUrlEncoded
		Call<GroupInfoModel> joinGroup(@Field("group") String json);

	}

	private static RestApi buildRestApi() {
		// Read, write and connect timeouts are each 300 seconds, which allows a slow reply to take
		// up to five minutes.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.readTimeout(300, TimeUnit.SECONDS)
				.writeTimeout(300, TimeUnit.SECONDS)
				.connectTimeout(300, TimeUnit.SECONDS).build();
		// The base URL comes from the "api.url" system property when it is set. Retrofit requires
		// it to end with "/" so that relative paths such as "createGroup" resolve under it.
		return new Retrofit.Builder()
				.baseUrl(System.getProperty("api.url", "https://api.example/post/"))
				.addConverterFactory(GsonConverterFactory.create())
				.client(okHttpClient).build().create(RestApi.class);
	}

	public static Call<GroupInfoModel> createGroup(GroupModel model) {
		return buildRestApi().createGroup(new Gson().toJson(model));
	}

	public static Call<BaseResponseModel> updateLocation(LocationModel model) {
		return buildRestApi().updateLocation(new Gson().toJson(model));
	}

	/**
	 * Unlike the other wrappers, this one takes JSON that has already been serialized and sends it
	 * unchanged in the "group" field.
	 */
	public static Call<GroupInfoModel> getMembers(String model) {
		return buildRestApi().getMembers(model);
	}

	public static Call<BaseResponseModel> sendEmail(String receiver,
                                                     String subject, String message) {
		return buildRestApi().sendEmail(receiver, subject, message);
	}

	public static Call<GroupInfoModel> joinGroup(GroupModel model) {
		return buildRestApi().joinGroup(new Gson().toJson(model));
	}

}
