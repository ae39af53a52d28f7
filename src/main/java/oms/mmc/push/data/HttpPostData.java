/*
 * Sends a URL-encoded form POST to one configured endpoint and returns the response body as a
 * string. Before sending, each pair is transformed according to its position, and the pairs are
 * then encoded as UTF-8 form fields. Only a 200 status yields a body; any other status, or any
 * exception caught in getData, yields null.
 */
package oms.mmc.push.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.encryption.Base64;
import oms.mmc.encryption.MD5;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostData {
	/**
	 * Endpoint used by every getData call; it is set only by the constructors.
	 */
	private String mURL;

	/**
	 * 
	 * @param url
	 *            this Post method API
	 */
	public HttpPostData(String url) {
		mURL = "";
		mURL = url;
	}

	public HttpPostData() {
		// 系统属性 oms.mmc.push.url 可改指其他推送服务器（如本机的替代服务器）
		this(System.getProperty("oms.mmc.push.url", "http://push.example/api/androidPush.php"));
	}

	/**
	 * 以Post方式请求数据，第一个参数取MD5签名，第二个参数做Base64编码
	 * 
	 * @param bnvps
	 * @return 请求成功时返回响应内容，否则为null
	 */
	public String getData(BasicNameValuePair... bnvps) {
		String resultData = null;
		String uriAPI = mURL;
		final HttpPost httpRequest = new HttpPost(uriAPI);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Names are kept and only values change. The first value becomes the lowercase MD5 of
		// itself plus a fixed suffix, the second becomes the Base64 of its bytes, and the rest
		// pass as given. With pairs (sign, a), (data, b), (page, 2), sign and data are rewritten
		// and page goes out unchanged. With no pairs, an empty form is posted.
		for (int i = 0; i < bnvps.length; i++) {
			BasicNameValuePair basicNameValuePair = null;
			if (i == 0) {
				basicNameValuePair = new BasicNameValuePair(bnvps[i].getName(), MD5.getMD5Str(bnvps[0].getValue() + "YOUR_PUSH_SALT").toLowerCase());
			}else if(i == 1){
				basicNameValuePair = new BasicNameValuePair(bnvps[i].getName(), Base64.encode(bnvps[1].getValue().getBytes()));
			}else{
				basicNameValuePair = bnvps[i];
			}
			params.add(basicNameValuePair);
		}

		try {
			// 添加参数设置
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// A new client is created on each call, so nothing carries over between requests.
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultData;
	}
}
