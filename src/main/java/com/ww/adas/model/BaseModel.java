/*
 * Holds the Context that subclasses use to build request observers and to read string and array
 * resources through the two helpers.
 */
package com.ww.adas.model;

import android.content.Context;
import android.content.res.Resources;

public class BaseModel {
    public Context context;
    
    
    public BaseModel(Context context){
        this.context = context;
    }
    
    protected String getStringRes(int res){
        return context.getResources().getString(res);
    }
    
    protected Resources getResources(){
        return context.getResources();
    }
}
