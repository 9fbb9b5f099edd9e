package cc.vv.baselibrary.util.http;

import java.util.ArrayList;
import java.util.List;

public class BaseHttpUtil {
    public void post(){
        BaseObjectUtil.getInstance().callMethodInModule("cc.vv.httplibrary.util.HttpLibUtil","test");
        List<BaseObjectParameterBean> parameterList=new ArrayList<>();
        BaseObjectParameterBean bean1=new BaseObjectParameterBean(String.class,"哈哈");
        parameterList.add(bean1);
        BaseObjectParameterBean bean2=new BaseObjectParameterBean(Integer.class,88);
        parameterList.add(bean2);
        // This bean has a type but no value, so callMethodInModule drops it and test2 is looked up
        // with String and Integer parameters only.
        BaseObjectParameterBean bean3=new BaseObjectParameterBean();
        bean3.setParameterType(Integer.class);
        parameterList.add(bean3);
        BaseObjectUtil.getInstance().callMethodInModule("cc.vv.httplibrary.util.HttpLibUtil","test2",parameterList);
    }
}
