/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry reachable here).
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Kept for the callers; the request is always written in the ASMX (document/literal) form. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the answer, the method's result; a SOAP Fault is thrown. */
	public Object getResponse() throws IOException {
		if (fault != null) {
			throw new IOException("SOAP Fault: " + fault);
		}
		return bodyIn == null ? null : ((SoapObject) bodyIn).getProperty(0);
	}
}
