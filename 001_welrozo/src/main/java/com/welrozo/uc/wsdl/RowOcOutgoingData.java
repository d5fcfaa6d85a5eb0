package com.welrozo.uc.wsdl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the rowOcOutgoingData complex type. The program reads none of its members, so it
 * declares no properties; JAXB skips any elements the service sends inside it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rowOcOutgoingData")
public class RowOcOutgoingData {

}
