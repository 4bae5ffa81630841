/*
 * Joins the resource and image listener contracts, adding no methods.
 */
package unnamed;

public interface CompositeListener extends ResourceListener, ImageListener {
}
