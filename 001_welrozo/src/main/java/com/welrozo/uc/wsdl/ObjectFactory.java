package com.welrozo.uc.wsdl;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory for the schema types of the OCSoapRPCCalls service. Through @XmlSeeAlso on the
 * interface it makes every type here known to the JAXB context, which is what lets an
 * xs:anyType item of OcResponseObject be read back as the Row class its xsi:type names.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB creates the registry by reflection, so this public no-argument constructor must stay.
	 */
	public ObjectFactory() {
	}

	/**
	 * Returns a new, empty instance. JAXB learns the bound classes from the return types of these
	 * create methods, so a new schema type needs a matching method here.
	 */
	public OcResponseObject createOcResponseObject() {
		return new OcResponseObject();
	}

	public RowOCResponse createRowOCResponse() {
		return new RowOCResponse();
	}

	public RowFaxDetails createRowFaxDetails() {
		return new RowFaxDetails();
	}

	public RowActionCodeList createRowActionCodeList() {
		return new RowActionCodeList();
	}

	public RowConferenceMember createRowConferenceMember() {
		return new RowConferenceMember();
	}

	public RowDSSDetails createRowDSSDetails() {
		return new RowDSSDetails();
	}

	public RowDirectoryList createRowDirectoryList() {
		return new RowDirectoryList();
	}

	public RowDocketList createRowDocketList() {
		return new RowDocketList();
	}

	public RowDocketHistory createRowDocketHistory() {
		return new RowDocketHistory();
	}

	public RowUserCredentials createRowUserCredentials() {
		return new RowUserCredentials();
	}

	public RowNotificationDetails createRowNotificationDetails() {
		return new RowNotificationDetails();
	}

	public RowOcMembers createRowOcMembers() {
		return new RowOcMembers();
	}

	public RowOcOutgoingData createRowOcOutgoingData() {
		return new RowOcOutgoingData();
	}

	public RowSystemConfig createRowSystemConfig() {
		return new RowSystemConfig();
	}

	/**
	 * The List creators work the same way as the Row creators: each call returns a fresh object
	 * with no fields set, so callers never share an instance.
	 */
	public ListAcdOperator createListAcdOperator() {
		return new ListAcdOperator();
	}

	public ListActionCodeList createListActionCodeList() {
		return new ListActionCodeList();
	}

	public ListConferenceMember createListConferenceMember() {
		return new ListConferenceMember();
	}

	public ListDSSDetails createListDSSDetails() {
		return new ListDSSDetails();
	}

	public ListDirectoryList createListDirectoryList() {
		return new ListDirectoryList();
	}

	public ListDocketData createListDocketData() {
		return new ListDocketData();
	}

	public ListDocketHistory createListDocketHistory() {
		return new ListDocketHistory();
	}

	public ListDocketStatusData createListDocketStatusData() {
		return new ListDocketStatusData();
	}

	public ListFaxDetails createListFaxDetails() {
		return new ListFaxDetails();
	}

	public ListLoginDetails createListLoginDetails() {
		return new ListLoginDetails();
	}

	public ListNotificationDetails createListNotificationDetails() {
		return new ListNotificationDetails();
	}

	public ListOCMembers createListOCMembers() {
		return new ListOCMembers();
	}

	public ListOcOutgoingData createListOcOutgoingData() {
		return new ListOcOutgoingData();
	}

	public ListVMBytes createListVMBytes() {
		return new ListVMBytes();
	}

}
