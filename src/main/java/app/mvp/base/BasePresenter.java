/*
 * Base presenter that holds its view and collects Rx subscriptions so they can all be disposed in
 * onDestroy.
 */
package app.mvp.base;

import android.support.annotation.CallSuper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    public V view;
    public CompositeDisposable disposables;


    public BasePresenter(V view){
        this.view = view;
    }

    public void addDisposable(Disposable disposable){
        // The composite is created only on first use. After onDestroy sets it to null, a later add
        // creates a fresh one.
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @CallSuper
    @Override
    public void onDestroy(){
        // Dispose comes before the field is cleared, so pending subscriptions stop before the
        // reference is lost.
        if(disposables != null){
            disposables.dispose();
        }
        if (view != null){
            view = null;
        }
        if(disposables != null){
            disposables = null;
        }
    }
}
