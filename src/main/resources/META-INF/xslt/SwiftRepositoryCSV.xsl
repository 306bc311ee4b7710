<?xml version="1.0" encoding="UTF-8"?>
<!--
Description: CSV
Extension: CSV
Turns the XML export (table/header/column, table/body/row/column) into comma separated values.
Every output line break is written explicitly.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="UTF-8" />
	<xsl:strip-space elements="*" />

	<xsl:template match="/table">
		<xsl:apply-templates select="header" />
		<xsl:apply-templates select="body/row" />
	</xsl:template>

	<xsl:template match="header | row">
		<xsl:for-each select="column">
			<xsl:if test="position() &gt; 1">
				<xsl:text>,</xsl:text>
			</xsl:if>
			<xsl:text>"</xsl:text>
			<xsl:call-template name="escape">
				<xsl:with-param name="value" select="." />
			</xsl:call-template>
			<xsl:text>"</xsl:text>
		</xsl:for-each>
		<xsl:text>&#13;&#10;</xsl:text>
	</xsl:template>

	<xsl:template name="escape">
		<xsl:param name="value" />
		<xsl:choose>
			<xsl:when test="contains($value, '&quot;')">
				<xsl:value-of select="substring-before($value, '&quot;')" />
				<xsl:text>""</xsl:text>
				<xsl:call-template name="escape">
					<xsl:with-param name="value" select="substring-after($value, '&quot;')" />
				</xsl:call-template>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="$value" />
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
