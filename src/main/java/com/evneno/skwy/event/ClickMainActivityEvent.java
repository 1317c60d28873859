/*
 * Event object that holds one ToMainViewFacade, set once at construction and read back through its
 * getter.
 */
package com.evneno.skwy.event;

import com.evneno.skwy.homepage.bean.ToMainViewFacade;

public class ClickMainActivityEvent {
    private ToMainViewFacade toMainViewFacade;
    public ClickMainActivityEvent(ToMainViewFacade toMainViewFacade) {
        this.toMainViewFacade = toMainViewFacade;
    }

    public ToMainViewFacade getToMainViewFacade() {
        return toMainViewFacade;
    }
}
