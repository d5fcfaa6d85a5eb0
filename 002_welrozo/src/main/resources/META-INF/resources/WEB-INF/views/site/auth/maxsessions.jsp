<%@ include file="header.jspf" %>
<p class="reason">This account has reached its number of sessions.</p>
<%@ include file="signin.jspf" %>
