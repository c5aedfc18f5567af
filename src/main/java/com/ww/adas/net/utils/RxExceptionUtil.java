/*
 * Turns a Throwable from a network call into a message string read through App.getStringRes. The
 * message is chosen by exception type and, for HTTP errors, by the range of the status code.
 */
package com.ww.adas.net.utils;

import com.ww.adas.App;
import com.ww.adas.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class RxExceptionUtil {
    //自定义异常处理
    public static String exceptionHandler(Throwable ex) {
        // This is the fallback when no branch matches, including null input, because instanceof is
        // false for null.
        String error = App.getStringRes(R.string.unknown_exception);
        if (ex instanceof UnknownHostException) {
            error = App.getStringRes(R.string.no_net_exception);
        } else if (ex instanceof SocketTimeoutException) {
            error = App.getStringRes(R.string.timeout_exception);
        } else if (ex instanceof HttpException) {
            error = convertStatusCode((HttpException) ex);
        } else if (ex instanceof ParseException || ex instanceof JSONException
                || ex instanceof JSONException) {
            error = App.getStringRes(R.string.data_parser_exception);
        }
        return error;
    }

    private static String convertStatusCode(HttpException httpException) {
        String msg;
        // Ranges include the lower bound and exclude the upper one. A 404 falls in 400–499 and
        // gets server_exception, while a code outside 300–599, such as 200, uses the exception's
        // own message.
        if (httpException.code() >= 500 && httpException.code() < 600) {
            msg = App.getStringRes(R.string.server_handler_exception);
        } else if (httpException.code() >= 400 && httpException.code() < 500) {
            msg = App.getStringRes(R.string.server_exception);
        } else if (httpException.code() >= 300 && httpException.code() < 400) {
            msg = App.getStringRes(R.string.request_redirect_exception);
        } else {
            msg = httpException.message();
        }
        return msg;
    }
}
