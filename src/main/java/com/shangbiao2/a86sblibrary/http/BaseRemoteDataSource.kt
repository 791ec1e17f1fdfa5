package com.shangbiao2.a86sblibrary.http

import android.util.Log
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Data source base: builds the Retrofit services and runs their calls, unwrapping the server's
 * envelope into the callback. Failures are shown as toasts.
 */
open class BaseRemoteDataSource(private val baseViewModelEvent: IBaseViewModelEvent) {

    companion object {
        // One client shares its connection pool and threads with every service built from it.
        private val client = OkHttpClient()
    }

    /**
     * The system property api.base, when set, replaces the host.
     */
    fun <T> getService(clazz: Class<T>, host: String, token: String = "", deviceID: String = ""): T {
        val httpClient = client.newBuilder().addInterceptor(Interceptor { chain ->
            val request = chain.request().newBuilder()
            if (token.isNotEmpty()) {
                request.header("token", token)
            }
            if (deviceID.isNotEmpty()) {
                request.header("deviceid", deviceID)
            }
            chain.proceed(request.build())
        }).build()
        val base = System.getProperty("api.base")
        return Retrofit.Builder()
            .baseUrl(if (base.isNullOrEmpty()) host else base)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(clazz)
    }

    /**
     * Shows the loading dialog while the call runs, unless quiet.
     */
    fun <T> execute(observable: Observable<BaseResponse<T>>, callback: RequestCallback<T>, quiet: Boolean = false) {
        if (!quiet) {
            baseViewModelEvent.showLoading()
        }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<T>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: BaseResponse<T>) {
                    if (response.code == 200) {
                        if (!quiet) {
                            baseViewModelEvent.dismissLoading()
                        }
                        // A T of Any may come with no data at all; the callback still hears of the success.
                        @Suppress("UNCHECKED_CAST")
                        callback.onSuccess((response.data ?: Any()) as T)
                    } else {
                        fail(BaseException(response.code, response.msg ?: ""), callback)
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e("BaseRemoteDataSource", "request failed", e)
                    fail(BaseException(-1, "网络请求失败，请稍后重试"), callback)
                }

                override fun onComplete() {
                }
            })
    }

    fun <T> executeQuietly(observable: Observable<BaseResponse<T>>, callback: RequestCallback<T>) {
        execute(observable, callback, true)
    }

    // Also hides a dialog a view model showed itself before a quiet call.
    private fun <T> fail(e: BaseException, callback: RequestCallback<T>) {
        baseViewModelEvent.dismissLoading()
        if (callback is RequestMultiplyCallback<T>) {
            callback.onFail(e)
        }
        ToastHolder.showToast(msg = e.message ?: "")
    }
}
