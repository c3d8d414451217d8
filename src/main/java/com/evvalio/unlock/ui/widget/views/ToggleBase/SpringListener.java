/*
 * Callback interface whose four methods each take a Spring, for update, at-rest, activation and
 * end-state-change events.
 */
package com.evvalio.unlock.ui.widget.views.ToggleBase;

public interface SpringListener {

    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);

    void onSpringEndStateChange(Spring spring);
}
