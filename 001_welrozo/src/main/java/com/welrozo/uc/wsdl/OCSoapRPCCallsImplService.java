package com.welrozo.uc.wsdl;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client view of the OCSoapRPCCallsImplService service.
 *
 * The URL given is read as the WSDL location: the JAX-WS runtime fetches it when the service is
 * built, and when the answer is not a WSDL it tries again with "?wsdl" appended. The address the
 * port then calls is the soap:address in that WSDL, not the URL given here.
 */
@WebServiceClient(name = "OCSoapRPCCallsImplService", targetNamespace = "http://ws.ocsoaprpccalls.welrozo.com/")
public class OCSoapRPCCallsImplService extends Service {

	private final static QName OCSOAPRPCCALLSIMPLSERVICE_QNAME = new QName("http://ws.ocsoaprpccalls.welrozo.com/", "OCSoapRPCCallsImplService");
	private final static QName OCSOAPRPCCALLSIMPLPORT_QNAME = new QName("http://ws.ocsoaprpccalls.welrozo.com/", "OCSoapRPCCallsImplPort");

	public OCSoapRPCCallsImplService(URL wsdlLocation) {
		super(wsdlLocation, OCSOAPRPCCALLSIMPLSERVICE_QNAME);
	}

	@WebEndpoint(name = "OCSoapRPCCallsImplPort")
	public OCSoapRPCCalls getOCSoapRPCCallsImplPort() {
		// The runtime finds its services through the thread's context class loader, which in the
		// packaged war is the web application's and cannot read them.
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(OCSoapRPCCallsImplService.class.getClassLoader());
		try {
			return super.getPort(OCSOAPRPCCALLSIMPLPORT_QNAME, OCSoapRPCCalls.class);
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

}
