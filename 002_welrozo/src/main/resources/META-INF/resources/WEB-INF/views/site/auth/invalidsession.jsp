<%@ include file="header.jspf" %>
<p class="reason">You have been signed out.</p>
<%@ include file="signin.jspf" %>
