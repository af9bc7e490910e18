/*
 * Base presenter contract, tied to a view type, with a single teardown call.
 */
package app.mvp.base;

public interface Presenter<V extends BaseView> {
    void onDestroy();
}
