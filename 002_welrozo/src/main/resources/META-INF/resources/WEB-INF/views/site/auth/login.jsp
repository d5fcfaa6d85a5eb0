<%@ include file="header.jspf" %>
<%@ include file="signin.jspf" %>
