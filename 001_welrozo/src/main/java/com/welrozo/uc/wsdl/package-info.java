/**
 * Every type name of this package, such as rowOCResponse, resolves in this namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://ws.ocsoaprpccalls.welrozo.com/")
package com.welrozo.uc.wsdl;
