/*
 * Operations of a created fruit: two initiate_pb overloads, apex and pi setup, and berry-count and
 * ID setters.
 */
package org.zennevan.norvador.constr;

public interface Service {

	public void initiate_pb(Object pb, Object _HOST);

	public void initiate_apex(Object pb);

	public void initiate_pb(Object pb, int type, int sy, int ripe);

	public void setBerryNum(int num);

	public void setID(int num);

	public Object initiate_pi(Object pi, float x, float y);
}
