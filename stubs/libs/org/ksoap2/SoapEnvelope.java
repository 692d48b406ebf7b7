/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry reachable here): the SOAP
 * version and the request and answer bodies that HttpTransportSE sends and reads.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public final int version;
	/** The request: a SoapObject whose name is the method and whose properties are its arguments. */
	public Object bodyOut;
	/** The answer: the first element of the answer's Body, as a SoapObject. */
	public Object bodyIn;
	/** The text of a SOAP Fault the server answered with, or null. */
	public String fault;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
