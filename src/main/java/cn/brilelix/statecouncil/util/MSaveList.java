/*
 * Copy-on-write list whose addAll strips nulls once the batch is appended.
 */
package cn.brilelix.statecouncil.util;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class MSaveList<E> extends CopyOnWriteArrayList<E> {

    @Override  
    public void clear() {
        super.clear(); // 清除一次列表 
    }


    @Override
    public synchronized  boolean addAll(Collection<? extends E> collection){
        boolean changed = super.addAll(collection);
        // Drops every null, including earlier ones; the return value still reflects only the
        // append.
        this.removeAll(Collections.singleton(null)); // 清除添加进来的Null值
            return  changed;
    }

}
