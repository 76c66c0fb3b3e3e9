/*
 * Process-wide hub for component lifecycle events. Each static on* method pushes a component into
 * one of five serialized PublishSubjects, and the matching accessor returns that stream filtered
 * to IComponentized. PublishSubject does not replay, so a subscriber sees only components pushed
 * after it subscribes; listeners must be attached before the events they care about fire.
 */
package com.taobao.message.container.common.util;

import com.taobao.message.container.common.component.IComponentized;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

  public class MDCPlugins {
      /**
       * toSerialized lets producers on different threads call onNext concurrently without breaking
       * the ordering rules that observers rely on.
       */
      private static Subject<Object> assemble = PublishSubject.create().toSerialized();
      private static Subject<Object> willMount = PublishSubject.create().toSerialized();
      private static Subject<Object> didMount = PublishSubject.create().toSerialized();
      private static Subject<Object> willUnMount = PublishSubject.create().toSerialized();
      /**
       * Carries the component that was involved, not a Throwable, so exception listeners receive
       * the same IComponentized type as the other streams.
       */
      private static Subject<Object> exception = PublishSubject.create().toSerialized();

      /**
       * ofType both filters and casts, and each call returns a new Observable over the same shared
       * subject.
       */
      public static Observable<IComponentized> assemble(){
          return assemble.ofType(IComponentized.class);
      }

      public static Observable<IComponentized> didMount(){
          return didMount.ofType(IComponentized.class);
      }

      public static Observable<IComponentized> exception(){
          return exception.ofType(IComponentized.class);
      }

      /**
       * Delivered synchronously to whoever is subscribed at this moment; with no subscribers the
       * component is simply dropped.
       */
      public static void onAssemble(IComponentized iComponentized){
          assemble.onNext(iComponentized);
      }

      public static void onDidMount(IComponentized iComponentized){
          didMount.onNext(iComponentized);
      }

      public static void onException(IComponentized iComponentized){
          exception.onNext(iComponentized);
      }

      public static void onWillMount(IComponentized iComponentized){
          willMount.onNext(iComponentized);
      }

      public static void onWillUnMount(IComponentized iComponentized){
          willUnMount.onNext(iComponentized);
      }

      public static Observable<IComponentized> willMount(){
          return willMount.ofType(IComponentized.class);
      }

      public static Observable<IComponentized> willUnMount(){
          return willUnMount.ofType(IComponentized.class);
      }


  }
