/*
 * Sends one OCR request and reports the outcome through an OCRListener. recognize encrypts the
 * parameter string from OCRParameters, posts it with the parameters' timeout to a host chosen by a
 * global version flag, and parses the JSON reply through OcrResultFactory. A successful result
 * goes to onResult together with the original image. A service error code is translated by
 * mapErrorCode into an OcrErrorCode, and a transport failure becomes HTTP_REQUEST_ERROR. With a
 * null listener the response is still fetched but then discarded.
 */
package com.youdao.ocr.online.other;

import android.content.Context;

import com.youdao.ocr.online.OCRListener;
import com.youdao.ocr.online.OCRParameters;
import com.youdao.ocr.online.OCRResult;
import com.youdao.ocr.online.OcrErrorCode;
import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.app.HttpHelper;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.YouDaoLog;

import java.util.HashMap;
import java.util.Map;

public class OcrOnlineRequest {

	public static void recognize(final String image, final OCRListener listener,
			OCRParameters parameter, Context context) {
		//生成post请求数据
		Map<String, String> data = new HashMap<>();
		// Only these two encrypted fields go into the POST body, so the plain parameters,
		// including the image, never appear in it directly.
		String[] s_et = EncryptHelper.generateEncryptV1(parameter.paramString(context, image));
		data.put("s", s_et[0]);//加密后的参数
		data.put("et", s_et[1]);//加密所用的秘钥
		
		String uri = "https://openapi.youdao.com";
		// The path is appended after the host is chosen, so both hosts are called on the same
		// path.
		if (YouDaoApplication.isForeignVersion()) {
			uri = "https://openapi-sg.youdao.com";
		}
		uri += "/ocropenapi";
		// The timeout passed here comes from getTimeout(), so it is 10000 ms when the builder left
		// it unset.
		HttpHelper.postRequest(uri, data, new HttpHelper.HttpJsonListener() {

			public void onResult(String json) {
				if (listener != null) {
					// The parser logs and swallows its own exceptions, so a malformed body does
					// not throw here; success() then decides using whatever fields were filled
					// before the failure.
					OCRResult result = OcrResultFactory.parseResult(json);
					if (result.success()) {
						listener.onResult(result, image);
					} else {
						// For example, a service errorCode of 202 reaches the listener as
						// INPUT_DECRYPTION_ERROR_SIGN.
						listener.onError(mapErrorCode(result.getErrorCode()));
					}
				}
			}

			public void onError(HttpErrorCode httpErrorCode) {
				// The specific HTTP error is only logged; the listener always receives the single
				// generic HTTP_REQUEST_ERROR.
				YouDaoLog.w("recogniz image  http error:" + httpErrorCode.name());
				if (listener != null) {
					listener.onError(OcrErrorCode.HTTP_REQUEST_ERROR);
				}
			}
		}, parameter.getTimeout());
	}

	/**
	 * Checks the numeric service code against each known value in turn and returns the first
	 * match.
	 */
	private static OcrErrorCode mapErrorCode(int errorCode) {
		if (errorCode == 1) {// 网络请求异常
			return OcrErrorCode.HTTP_REQUEST_ERROR;
		}

		// 输入参数错误
		else if (errorCode == 100) {// 输入参数不合法
			return OcrErrorCode.INPUT_PARAM_ILLEGAL;
		} else if (errorCode == 101) {// 请求缺失必要的参数
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_MUST;
		} else if (errorCode == 102) { // 不支持的语言
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG;
		} else if (errorCode == 103) {// 文本过长
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_TEXT_TOO_LONG;
		} else if (errorCode == 104) { // 版本非法
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_VER_NOT_SUPPORTED;
		} else if (errorCode == 105) {// 不支持的签名类型
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_SIGN_NOT_SUPPORTED;
		} else if (errorCode == 106) {// 返回类型不合法
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_RESPONSE;
		} else if (errorCode == 107) {// 加密参数不合法
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_ENCRYPT;
		} else if (errorCode == 108) {// 秘钥无效
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID;
		} else if (errorCode == 109) {// batchLog格式不正确
			return OcrErrorCode.INVALID_BATCH_LOG;
		}
		
		// 信息缺失或错误
		else if (errorCode == 110) {// 无相关服务的有效实例
			return OcrErrorCode.INVALID_INSTANCE_KEY;
		} else if (errorCode == 111) {// 开发者账号无效
			return OcrErrorCode.INVALID_DEVELOPERID;
		} else if (errorCode == 112) {// 请求的应用id无效
			return OcrErrorCode.INVALID_PRODUCTID;
		} 
		
		else if (errorCode == 105) {
			return OcrErrorCode.INPUT_PARAM_ILLEGAL_SIGN_NOT_SUPPORTED;
		}

		// 安全性错误
		else if (errorCode == 201) {// 解密失败
			return OcrErrorCode.INPUT_DECRYPTION_ERROR;
		} else if (errorCode == 202) { // 签名检验失败
			return OcrErrorCode.INPUT_DECRYPTION_ERROR_SIGN;
		} else if (errorCode == 203) {// 访问IP地址不在可访问IP列表
			return OcrErrorCode.INVALID_IP;
		}

		// 服务端错误
		else if (errorCode == 301) {// 服务器词典查询错误
			return OcrErrorCode.SERER_LOOKUP_DICT_ERROR;
		} else if (errorCode == 302) {// 服务器小语种查询错误
			return OcrErrorCode.SERER_LOOKUP_MINORITY_ERROR;
		} else if (errorCode == 303) {// 服务器查询错误
			return OcrErrorCode.SERER_LOOKUP_ERROR;
		}

		else if (errorCode == 401) {// 账户已经欠费
			return OcrErrorCode.ACCOUNT_OVERDUE_BILL;
		} else if (errorCode == 411) {// 访问频率受限,请稍后访问
			return OcrErrorCode.TRANS_MAX_QUERY_COUNT_ERROR;
		} else if (errorCode == 412) { // 长请求过于频繁,请稍后访问
			return OcrErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR;
		} else if (errorCode == 412) {// 长请求过于频繁,请稍后访问
			return OcrErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR;
		}

		// ocr错误
		else if (errorCode == 1001) {// 不支持的ocr类型
			return OcrErrorCode.UNSUPPORT_OCRTYPE;
		} else if (errorCode == 1002) {// 不支持的ocr图片类型
			return OcrErrorCode.UNSUPPORT_OCR_IMG_TYPE;
		} else if (errorCode == 1003) {// 不支持的ocr语言类型
			return OcrErrorCode.UNSUPPORT_OCR_LANG_TYPE;
		} else if (errorCode == 1004) {// 图片过大
			return OcrErrorCode.QUERY_IMAGE_TOO_LARGE;
		} else if (errorCode == 1201) {// 图片解密失败
			return OcrErrorCode.IMG_DECRYPT_ERROR;
		}

		else if (errorCode == 1301) {// 查询ocr参数错误
			return OcrErrorCode.OCR_PARA_QUERY_FAILED;
		}
		else if (errorCode == 1411) {// ocr访问频率受限,请稍后访问
			return OcrErrorCode.OCR_MAX_QUERY_COUNT_ERROR;
		} else if (errorCode == 1412) {// ocr请求大小超限
			return OcrErrorCode.OCR_MAX_QUERY_SIZE_ERROR;
		}
		// Any code not listed above, for example 999, falls through to this generic error.
		return OcrErrorCode.UN_SPECIFIC_ERROR;
	}

}
