/*
 * Sample caller of the reflection bridge: post invokes the method named test with no arguments on
 * the HTTP module's object, then invokes test2 with a built parameter list.
 */
package cc.vv.baselibrary.util.http;

import cc.vv.baselibrary.util.router.RouterHttpClassKey;

import java.util.ArrayList;
import java.util.List;

public class BaseHttpUtil {
    public void post(){
        BaseObjectUtil.getInstance().callMethodInModule(RouterHttpClassKey.KEY_MODULE_HTTP_HTTPUTIL,"test");
        List<BaseObjectParameterBean> parameterList=new ArrayList<>();
        BaseObjectParameterBean stringBean=new BaseObjectParameterBean(String.class,"哈哈");
        parameterList.add(stringBean);
        BaseObjectParameterBean integerBean=new BaseObjectParameterBean(Integer.class,88);
        parameterList.add(integerBean);
        // This bean has a type but no value, so the bridge drops it and looks up test2(String,
        // Integer) with the arguments "哈哈" and 88.
        BaseObjectParameterBean typeOnlyBean=new BaseObjectParameterBean();
        typeOnlyBean.setParameterType(Integer.class);
        parameterList.add(typeOnlyBean);
        BaseObjectUtil.getInstance().callMethodInModule(RouterHttpClassKey.KEY_MODULE_HTTP_HTTPUTIL,"test2",parameterList);
    }
}
