/*
 * Hooks that take a BaseSpringSystem, called before and after an integration step.
 */
package com.evvalio.unlock.ui.widget.views.ToggleBase;

public interface SpringSystemListener {

    void onBeforeIntegrate(BaseSpringSystem s);

    void onAfterIntegrate(BaseSpringSystem s);
}
