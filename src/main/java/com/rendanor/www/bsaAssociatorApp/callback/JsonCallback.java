/*
 * Turns an HTTP response into the type argument a subclass gives by parsing the body with Gson. An
 * LzyResponse whose code is not 0 is rejected by throwing its msg.
 */
package com.rendanor.www.bsaAssociatorApp.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.rendanor.www.bsaAssociatorApp.model.LzyResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把响应解析为子类声明的类型；LzyResponse 的 code 不为 0 时按失败交给 onError
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

	@Override
	public T convertSuccess(Response response) throws Exception {
		// The type comes from the direct superclass, so the type argument must be fixed by a
		// direct subclass, e.g. new JsonCallback<UserBean>() {}.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		T data = new Gson().fromJson(response.body().charStream(), type);
		// Closed once Gson has read the whole body.
		response.close();
		// Result types other than LzyResponse pass through without this check.
		if (data instanceof LzyResponse && ((LzyResponse) data).code != 0) {
			throw new IllegalStateException(((LzyResponse) data).msg);
		}
		return data;
	}
}
