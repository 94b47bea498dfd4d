/*
 * Carries an error category enum, a description and format arguments behind the ErrorInfo
 * interface. The domain is always null and the code is fixed.
 */
package com.unity3d.scar.adapter.common;

import garteto.ErrorInfo;

/**
 * Error with no domain and a code of -1; callers tell errors apart by category, description and
 * arguments.
 */
public class AdapterError implements ErrorInfo
{
    protected String _description;

    /**
     * Stored as a raw Enum; getErrorCategory hands it back typed as Enum<?>.
     */
    private Enum _errorCategory;
    protected Object[] _errorArguments;

    public AdapterError(Enum<?> errorCategory, String description, Object ... errorArguments)
    {
        _errorCategory = errorCategory;
        _description = description;
        // The arguments array is kept as given, not copied.
        _errorArguments = errorArguments;
    }

    @Override
    public String getDomain()
    {
        // No domain is ever reported, so callers that read getDomain get null.
        return null;
    }

    @Override
    public int getCode()
    {
        // Always -1, so callers cannot branch on the code.
        return -1;
    }

    @Override
    public String getDescription()
    {
        return _description;
    }

    public Enum<?> getErrorCategory()
    {
        return _errorCategory;
    }

    public Object[] getErrorArguments()
    {
        return _errorArguments;
    }
}
