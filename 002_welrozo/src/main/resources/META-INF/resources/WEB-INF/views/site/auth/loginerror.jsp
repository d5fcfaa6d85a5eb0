<%@ include file="header.jspf" %>
<p class="reason">The user name or password was wrong.</p>
<%@ include file="signin.jspf" %>
