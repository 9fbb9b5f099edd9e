/*
 * Application class that adds nothing to the base application it extends.
 */
package cc.jalvinix.utiming.lklocation.location.app;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

public class LocationApplication extends LKBaseApplication {

}
