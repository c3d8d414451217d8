/*
 * Empty interface: implementing it adds no methods to a class.
 */
package com.obvelia.ux.funlocker;

public interface JSListener {
}
