package app.config;

import b.g.d.o;

import d.F;

public class ApiFactory {
    public static F retrofit;
    public static o gson;

    /**
     * Created once under the class lock; later calls return the same instance.
     */
    public static o getGson(){
        if(gson == null){
            synchronized(ApiFactory.class){
                if(gson == null){
                    gson = new o();
                }
            }
        }
        return gson;
    }

    /**
     * Same lazy, locked creation; the builder gets no settings before F is built.
     */
    public static F getRetrofit(){
        if(retrofit == null){
            synchronized(ApiFactory.class){
                if(retrofit == null){
                    F.a_2 builder = new F.a_2();
                    retrofit = new F(builder);
                }
            }
        }
        return retrofit;
    }

}
