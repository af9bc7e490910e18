package app.mvp.base;

import android.support.annotation.CallSuper;

import c.b.b.a_2;
import c.b.b.b_2;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    public V view;
    public a_2 disposables;


    public BasePresenter(V view){
        this.view = view;
    }

    /**
     * Created lazily; a call after onDestroy starts a new container.
     */
    public void addDisposable(b_2 disposable){
        if(disposables == null){
            disposables = new a_2();
        }
        disposables.b(disposable);
    }

    /**
     * Overrides must call super; view is null afterwards, so late callbacks must check it.
     */
    @CallSuper
    @Override
    public void onDestroy(){
        if(disposables != null){
            disposables.a();
        }
        if (view != null){
            view = null;
        }
        if(disposables != null){
            disposables = null;
        }
    }
}
