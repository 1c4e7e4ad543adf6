/*
 * Builds one API call per instance. A companion factory makes the request, addParam collects form
 * fields, and execute or enqueue hands it to send. send wraps it in a Volley StringRequest on one
 * shared queue. Parsing runs first and yields a callback, which runs only once parsing has
 * succeeded.
 */
package com.obraren.tool.network

import com.alibaba.fastjson.JSON
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.android.volley.toolbox.StringRequest
import com.blankj.utilcode.util.Utils
import com.obraren.tool.network.response.IResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 应用接口请求 (Volley)，每个请求都带 ApiUrls.getRequestHeader 的请求头，回调在主线程。
 * - create(url)：POST，addParam 为表单参数；应答 {code, msg, data} 中 code 为 0 时 data 按回调的类型解析后交给 onSuccess，否则 onFailure(code, msg)。
 * - create<T>(url)：GET，整个应答解析为 T 后交给 enqueue 的回调。
 * 网络或解析失败时回调 onFailure。
 * 用 Kotlin 写：两个 create 只差类型参数，Java 不能同时声明。
 */
class NetworkRequest<T> private constructor(private val url: String) {

    /**
     * Keeps insertion order; adding the same key again replaces its value.
     */
    private val params = LinkedHashMap<String, String>()

    fun addParam(key: String, value: String): NetworkRequest<T> {
        params[key] = value
        return this
    }

    /**
     * Stored as text, e.g. 42 becomes "42".
     */
    fun addParam(key: String, value: Int): NetworkRequest<T> = addParam(key, value.toString())

    fun <R> execute(response: IResponse<R>) {
        send(Request.Method.POST, response) { body ->
            val json = JSON.parseObject(body)
            // fastjson's getIntValue returns 0 when code is absent, so such a body counts as
            // success.
            val code = json.getIntValue("code")
            // Each branch is a parenthesised lambda, so it returns a callback instead of running
            // it inside send's try.
            if (code == 0) {
                // The target type comes from typeOf, not from T: an implementation of
                // IResponse<List<String>> gets a List<String>.
                val data: R? = json.getObject("data", typeOf(response))
                ({ response.onSuccess(data) })
            } else {
                ({ response.onFailure(code.toString(), json.getString("msg")) })
            }
        }
    }

    fun enqueue(response: IResponse<T>) {
        send(Request.Method.GET, response) { body ->
            val data: T? = JSON.parseObject(body, typeOf(response))
            ({ response.onSuccess(data) })
        }
    }

    /** 发送请求；parse 把应答解析成要执行的回调，解析出错时回调 onFailure */
    private fun send(method: Int, response: IResponse<*>, parse: (String) -> () -> Unit) {
        val request = object : StringRequest(method, url, { body ->
            val deliver = try {
                parse(body)
            } catch (e: Exception) {
                { response.onFailure(PARSE_ERROR, e.toString()) }
            }
            deliver()
        }, { error ->
            response.onFailure(error.networkResponse?.statusCode?.toString() ?: NETWORK_ERROR, error.toString())
        }) {
            override fun getParams(): MutableMap<String, String> = this@NetworkRequest.params

            // The whole header object travels as one JSON string under the single header named by
            // HEADER.
            override fun getHeaders(): MutableMap<String, String> =
                hashMapOf(HEADER to ApiUrls.getRequestHeader(Utils.getApp()).toString())
        }
        queue.add(request)
    }

    companion object {
        const val HEADER = "head"
        /**
         * Used when no HTTP response arrived, such as with no connection; otherwise the status
         * code is passed as text, e.g. "500".
         */
        private const val NETWORK_ERROR = "-1"
        private const val PARSE_ERROR = "-2"

        /** 接口应答不缓存 */
        private val queue: RequestQueue by lazy { RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() } }

        /** POST 请求 */
        @JvmStatic
        fun create(url: String): NetworkRequest<Any?> = NetworkRequest(url)

        /** GET 请求，应答解析为 T */
        @JvmStatic
        @JvmName("createOf")
        fun <T> create(url: String): NetworkRequest<T> = NetworkRequest(url)

        /** 回调实现的 IResponse<X> 中的 X */
        private fun typeOf(response: IResponse<*>): Type {
            // Walks from the runtime class up through its superclasses, checking only each class's
            // directly declared interfaces.
            var type: Class<*>? = response.javaClass
            while (type != null) {
                for (face in type.genericInterfaces) {
                    if (face is ParameterizedType && face.rawType == IResponse::class.java) {
                        return face.actualTypeArguments[0]
                    }
                }
                type = type.superclass
            }
            // With no match, such as a raw IResponse implementation, the type falls back to Any.
            return Any::class.java
        }
    }
}
