/*
 * Adapts an Observable through PureObservable and PureLambdaObserver so that completion is
 * intercepted; values, errors and disposal pass straight through.
 */
package com.taobao.message.chat.util;

import com.taobao.message.service.rx.rx.PureLambdaObserver;
import com.taobao.message.service.rx.rx.PureObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class RxUtil {
    //上游未发出数据就完成时，补发缺省值再完成
    public static <T> Observable<T> notDirectCompleteWrapper(final Observable<T> observable, final T defaultValue){
          return PureObservable.create(new ObservableOnSubscribe<T>() {
              // The flag lives on the subscribe object, which is built once per wrapper call, so
              // it is shared by every subscriber of the returned Observable and is never reset.
              boolean hasNext = false;
              @Override
              public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                  observable
                          .subscribe(new PureLambdaObserver<T>(
                                  (value -> {hasNext = true;emitter.onNext(value);}),
                                  emitter::onError,
                                  () -> {
                                      // An upstream error skips this branch, so no default is
                                      // emitted on failure.
                                      if(!hasNext){
                                          emitter.onNext(defaultValue);
                                      }
                                      emitter.onComplete();
                                  },
                                  (Disposable disposable) -> emitter.setDisposable(disposable)
                          ));
              }
          });
    }
}
