package net.melrorix.shlapp.network;

import android.util.Log;

import net.melrorix.shlapp.vo.Push;
import net.melrorix.shlapp.vo.Token;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared client for the two push calls in APIService.
 */
@Deprecated
public class RetrofitAPI {

	private static final String TAG = "RetrofitAPI";
	
	private static volatile RetrofitAPI single = null;
	APIService service;

	private RetrofitAPI() {
		/* 빌더 생성 및 baseURL 등록 */
		Retrofit retrofit = new Retrofit.Builder().baseUrl(URLs.URL).client(SelfSigningClientBuilder.createClient().build()).addConverterFactory(GsonConverterFactory.create()).build();
		service = retrofit.create(APIService.class);
	}

	/**
	 * Double-checked locking. The volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static RetrofitAPI getInstance() {
		if (single == null) {
			synchronized (RetrofitAPI.class) {
				if (single == null) {
					single = new RetrofitAPI();
				}
			}
		}

		return single;
	}

	/**
	 * 유저 토큰을 API 서버로 보내고 저장한다
	 * 
	 * @param tokenKey 유저 토큰
	 * @param osLang 언어
	 * @param osType 장치 타입
	 * @param callback 콜백을 실행할 리스너
	 */
	public void saveToken(String tokenKey, String osLang, String osType, final OnCallbackListener callback) {
		service.saveToken(tokenKey, osLang, osType).enqueue(new Callback<Token>() {
			@Override
			public void onResponse(Call<Token> call, Response<Token> response) {
				// Non-2xx responses and network errors both end in onFailed, so the listener
				// cannot tell them apart.
				if (response.isSuccessful()) {
					callback.onCompleted(response.body());
				} else {
					callback.onFailed();
				}
			}

			@Override
			public void onFailure(Call<Token> call, Throwable t) {
				callback.onFailed();
				Log.e(TAG, t.toString());
			}
		});
	}

	/**
	 * 푸시를 서버에 읽음처리한다
	 * 
	 * @param tokenKey 유저 토큰
	 * @param pushSn 푸시 고유번호
	 * @param callback 콜백을 실행할 리스너
	 */
	public void updatePush(String tokenKey, String pushSn, final OnCallbackListener callback) {
		service.updatePush(tokenKey, pushSn).enqueue(new Callback<Push>() {
			@Override
			public void onResponse(Call<Push> call, Response<Push> response) {
				if (response.isSuccessful()) {
					callback.onCompleted(response.body());
				} else {
					callback.onFailed();
				}
			}

			@Override
			public void onFailure(Call<Push> call, Throwable t) {
				callback.onFailed();
				Log.e(TAG, t.toString());
			}
		});
	}

	/**
	 * Callers use this as a raw type. saveToken delivers a Token and updatePush a Push.
	 */
	public interface OnCallbackListener<T> {
		public void onCompleted(T vo);

		public void onFailed();
	}
}
