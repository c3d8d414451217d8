/*
 * Sends a JSON payload, encoded by CtrAsyncHttpResponse and wrapped in a form field named
 * "params", to a server in one of two ways. ExecuteHttpRequest writes a hand-built HTTP/1.1
 * request over a raw socket to port 8080, reads the whole reply, and logs the body when the status
 * line holds "200"; its callback hears only of exceptions. doPost sends the same field through
 * Commons HttpClient with 20-second timeouts and passes a 200 body to
 * CtrAsyncHttpResponse.handleSuccessResult. Both methods block the calling thread and get their
 * payload from callback.onCreate().
 */
package com.evvalio.unlock.utils;

import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.youmeng.YouMengLogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.json.JSONObject;

/**
 * 采用socket来请求http
 * 
 */
public class SocketHttpResponseUtils {

	private static final int TIMEOUT_TIME = 20 * 1000;// 请求超时时间
	private static final String TAG = SocketHttpResponseUtils.class
			.getSimpleName();
	/**
	 * The socket path always connects to this port, whatever port the URL names.
	 */
	private static final int port = 8080;

	/**
	 * The reader, writer and socket are declared outside the try so the finally block can close
	 * whichever of them were opened.
	 */
	public void ExecuteHttpRequest(String url, RequestType requestType,
			HttpResponseCallback callback) {

		Socket socket = null;
		BufferedWriter bufferedWriter = null;
		BufferedReader bufferedReader = null;
		try {
			url = CtrAsyncHttpResponse.initUrl(url);
			socket = new Socket();
			// *.连接远程服务器
			SocketAddress remoteAddr = new InetSocketAddress(
					getHostFromUrl(url), port);
			// Connects with no timeout argument, so an unreachable host blocks for as long as the
			// platform's own connect timeout.
			socket.connect(remoteAddr);

			// *.获取客户端输出流
			OutputStream outputStream = socket.getOutputStream();
			OutputStreamWriter clientOutputStreamWriter = new OutputStreamWriter(
					outputStream, "utf-8");
			bufferedWriter = new BufferedWriter(clientOutputStreamWriter);

			// *.请求行,请求头,消息报头,并发送给服务器
			String s = URLEncoder.encode("params", "utf-8") + "="
					+ URLEncoder.encode(getParams(callback.onCreate()), "utf-8");
			// If onCreate returns null, getParams returns null and URLEncoder.encode throws, so
			// the request is never sent and the catch below reports the failure.
			sendRequest(url, bufferedWriter, requestType, s);

			InputStream inputStream = socket.getInputStream();
			InputStreamReader serverInputStreamReader = new InputStreamReader(
					inputStream, "utf-8");
			bufferedReader = new BufferedReader(serverInputStreamReader);
			isEncryption(requestType);

			// *.获取服务器返回的全部内容,包括响应状态行和响应头
			String line = null;
			List<String> responses = new ArrayList<String>();
			// Reading until null works only because sendRequest asks for "Connection: close", so
			// the server ends the stream after the response.
			while ((line = bufferedReader.readLine()) != null) {
				responses.add(line);
			}
			if (responses.size() > 0) {
				String firstLine = responses.get(0);
				// Only the status line is checked; for any other status the reply is dropped
				// silently and the callback is not called.
				if (firstLine.contains("200")) {
					StringBuffer jsonData = new StringBuffer();
					for (int i = 0; i < responses.size(); i++) {
						LogUtils.getInstance().printf("log_file_wifi_auto",
								TAG, "responses", LogType.ERROR,
								responses.get(i));
						Log.e(TAG, "responses.get(i): " + responses.get(i));
						// * 跳过状态行和包含":"的响应头
						if (i == 0 || responses.get(i).contains(":")) {
							continue;
						}
						jsonData.append(responses.get(i).trim());
					}
					if (jsonData.length() > 0) {
						Log.e(TAG, "jsonData: " + jsonData);
						LogUtils.getInstance().printf("log_file_wifi_auto",
								TAG, "jsonData", LogType.ERROR,
								jsonData.toString());
						LogUtils.getInstance().printf("log_file_wifi_auto",
								TAG, "jsonData(decode)", LogType.ERROR,
								URLDecoder.decode(jsonData.toString(), "UTF-8"));
						Log.e(TAG, CtrAsyncHttpResponse
								.DesedeBase64URLDecoder(jsonData.toString()));
					}
				}
			}

		} catch (Exception e) {
			callback.onFailure(e.getMessage());
		} finally {
			// Errors while closing are only logged; an exception from the reader's close skips
			// closing the writer and the socket.
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}

		}
	}

	/**
	 * 发送请求协议
	 * 
	 * @param url
	 * @param bufferedWriter
	 * @throws IOException
	 */
	private void sendRequest(String url, BufferedWriter bufferedWriter,
			RequestType type, String s) throws IOException {
		url = url.replace("http://", "");
		String host = getHostFromUrl(url);
		String filePath = url.substring(url.indexOf("/"));

		String newLine = "\r\n";

		// Defaults to GET, so a RequestType outside these four still sends a GET with the
		// parameters in the query string.
		String requestType = "GET";
		if (type.equals(RequestType.GET)) {
			requestType = "GET";
		} else if (type.equals(RequestType.GET_ENCRYPTION)) {
			requestType = "GET";
		} else if (type.equals(RequestType.POST)) {
			requestType = "POST";
		} else if (type.equals(RequestType.POST_ENCRYPTION)) {
			requestType = "POST";
		}

		if (!requestType.equals("POST")) {
			filePath = filePath + (filePath.contains("?") ? "&" : "?") + s;
		}
		bufferedWriter.write(requestType + " " + filePath + " HTTP/1.1"
				+ newLine);
		bufferedWriter.write("Host: " + host + newLine);
		bufferedWriter.write("Connection: close" + newLine);
		if (requestType.equals("POST")) {
			// s.length() counts chars, but s is URL-encoded and therefore pure ASCII, so it
			// matches the UTF-8 byte count the server expects.
			bufferedWriter.write("Content-Length: " + s.length() + newLine);
			bufferedWriter
					.write("Content-Type: application/x-www-form-urlencoded"
							+ newLine);
		}
		// The empty line ends the headers; for POST the form body follows it directly.
		bufferedWriter.write(newLine);
		if (requestType.equals("POST")) {
			bufferedWriter.write(s);
		}
		bufferedWriter.flush();
	}

	private String getHostFromUrl(String url) {
		String host = null;
		if (url != null && !url.isEmpty()) {
			url = url.replace("http://", "");
			// Takes everything before the first "/", so a URL with no path after the host makes
			// indexOf return -1 and substring throw.
			host = url.substring(0, url.indexOf("/"));
		}
		return host;
	}

	private static String getParams(JSONObject params) {
		if (params == null) {
			// A null here lets each caller decide what happens: the socket path fails on encoding,
			// doPost passes it to NameValuePair.
			return null;
		}
		return CtrAsyncHttpResponse.DesedeBase64URLEncoder(params.toString());
	}

	/**
	 * Tells handleSuccessResult whether the reply body must be decrypted; only the two
	 * *_ENCRYPTION types return true.
	 */
	private static boolean isEncryption(RequestType type) {
		boolean isIncy = false;
		if (type.equals(RequestType.GET)) {
			isIncy = false;
		} else if (type.equals(RequestType.GET_ENCRYPTION)) {
			isIncy = true;
		} else if (type.equals(RequestType.POST)) {
			isIncy = false;
		} else if (type.equals(RequestType.POST_ENCRYPTION)) {
			isIncy = true;
		}

		return isIncy;
	}

	/**
	 * 使用HttpClient发送POST请求
	 */
	public static void doPost(final String url, final RequestType requestType,
			final HttpResponseCallback callback) {
		// With neither WiFi nor another network on, the user sees a toast and the call fails
		// before any analytics event or connection.
		if (!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()
				&& !TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(
						TTApplication.getTTApplication())) {
			TTApplication.getPhoneUtils().DisplayToast(R.string.message_unnet);
			callback.onFailure("无网络");
			return;
		}
		// for youmeng
		YouMengLogUtils.get_task_new_begin(TTApplication.getTTApplication());
		// 开始访问服务器
		// 1、创建一个HttpClient实例,相当于打开一个浏览器
		String uri = CtrAsyncHttpResponse.initUrl(url);
		HttpClient httpClient = new HttpClient();
		// The timeouts are set on the client and again on its connection manager params, giving
		// both connect and read a 20-second limit.
		httpClient.setConnectionTimeout(TIMEOUT_TIME);
		httpClient.setTimeout(TIMEOUT_TIME);
		HttpConnectionManagerParams param = httpClient
				.getHttpConnectionManager().getParams();
		param.setConnectionTimeout(TIMEOUT_TIME);
		param.setSoTimeout(TIMEOUT_TIME);

		// 2、创建请求方式实例
		PostMethod postMethod = new PostMethod(uri);
		NameValuePair nPair = new NameValuePair("params", getParams(callback
				.onCreate()));
		postMethod.setRequestBody(new NameValuePair[] { nPair });
		/* 通过postMethod设置参数 */
		// 3、发出请求执行返回的内容
		try {
			// The status code is read only after executeMethod returns; network errors and
			// timeouts go to the catch, which calls onFailure with the exception message.
			httpClient.executeMethod(postMethod);
			// 4.状态码为200，表示请求和响应成功
			if (postMethod.getStatusCode() == 200) {
				// 5.打印具体响应类容
				// 将响应流转换成字符串显示出来
				String resJson = postMethod.getResponseBodyAsString();
				// The success analytics event is logged only after handleSuccessResult returns
				// without throwing.
				CtrAsyncHttpResponse.handleSuccessResult(
						TTApplication.getTTApplication(), resJson,
						isEncryption(requestType), callback);

				// for youmeng
				YouMengLogUtils.get_task_new_success(TTApplication
						.getTTApplication());
			} else {
				callback.onFailure("服务端返回状态: " + postMethod.getStatusCode());
				// for youmeng
				YouMengLogUtils.get_task_new_error(TTApplication
						.getTTApplication(),
						"服务端返回状态: " + postMethod.getStatusCode());
			}
		} catch (Exception e) {
			callback.onFailure(e.getMessage());
			// for youmeng
			YouMengLogUtils.get_task_new_error(
					TTApplication.getTTApplication(), e.getMessage());
		} finally {
			// 6.释放连接
			postMethod.releaseConnection();
		}
	}
}
