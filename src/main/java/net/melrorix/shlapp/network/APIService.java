/*
 * Declares two form-encoded POST calls for Retrofit to implement: saveToken sends the token with
 * the OS language and type, and updatePush sends the token with a push's pushSn.
 */
package net.melrorix.shlapp.network;

import net.melrorix.shlapp.vo.Push;
import net.melrorix.shlapp.vo.Token;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Deprecated
public interface APIService {

	@FormUrlEncoded
	@POST(URLs.URL_SAVE_TOKEN)
	Call<Token> saveToken(@Field("tokenKey") String tokenKey, @Field("osLang") String osLang, @Field("osType") String osType);
	
	@FormUrlEncoded
	@POST(URLs.URL_UPDATE_PUSH)
	Call<Push> updatePush(@Field("tokenKey") String tokenKey, @Field("pushSn") String pushSn);
}
